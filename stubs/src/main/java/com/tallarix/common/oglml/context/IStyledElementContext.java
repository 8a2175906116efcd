/*
 * Stand-in for the host panel application's element context API, which the host hands to the
 * plug-in and no registry serves. Only the members that the plug-in calls.
 */
package com.tallarix.common.oglml.context;

import java.util.Collection;

/**
 * A context that holds the elements of a panel.
 *
 * @param <T> the type of the elements' components
 */
public interface IStyledElementContext<T> {

    /**
     * @return TRUE once the context has been closed
     */
    boolean isClosed();

    /**
     * @return the context at the root of this context's tree
     */
    IStyledElementContext<T> getRootContext();

    /**
     * @param id the element id
     * @return the elements put under the id, or null if there are none
     */
    Collection<Object> getElementsById(String id);
}
