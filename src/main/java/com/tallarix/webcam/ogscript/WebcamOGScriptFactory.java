/*
 * Hands scripts a global object only when asked for the name in WEBCAM_OGSCRIPT_OBJECT_NAME,
 * building a new WebcamOGScriptObject bound to the caller's context each time; other names get
 * null, and no script templates are offered.
 */
package com.tallarix.webcam.ogscript;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.common.oglml.ogscript.IOGScriptObjectFactory;

public class WebcamOGScriptFactory implements IOGScriptObjectFactory {
    public static final String WEBCAM_OGSCRIPT_OBJECT_NAME = "webcam";

    @Override
    public Object getGlobalScriptTemplates(String name, IStyledElementContext context) {
        return null;
    }

    @Override
    public Object createGlobalObject(String name, IStyledElementContext context) {
        if (WEBCAM_OGSCRIPT_OBJECT_NAME.equals(name)) {
            return new WebcamOGScriptObject(context);
        }
        return null;
    }
}
