// Stand-in for the com.common.service module interfaces (app-internal service contracts, not published): the members the tree implements and calls.
package com.common.service.app;

/** Declares no members of its own. */
public interface AppService {
}
