// Stand-in for com.firebase.jobdispatcher.Lifetime (not served by any registry here).
package com.firebase.jobdispatcher;

public enum Lifetime {
    FOREVER
}
