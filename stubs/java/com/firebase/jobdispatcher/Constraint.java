// Stand-in for com.firebase.jobdispatcher.Constraint (not served by any registry here).
package com.firebase.jobdispatcher;

public enum Constraint {
    ON_ANY_NETWORK
}
