/*
 * Stand-in for the host panel application's script object factory API, which the host hands to
 * the plug-in and no registry serves. Only the members that the plug-in overrides.
 */
package com.tallarix.common.oglml.ogscript;

import com.tallarix.common.oglml.context.IStyledElementContext;

/**
 * Makes the global objects that the host's panel scripts reach by name.
 */
public interface IOGScriptObjectFactory {

    Object getGlobalScriptTemplates(String name, IStyledElementContext context);

    Object createGlobalObject(String name, IStyledElementContext context);
}
