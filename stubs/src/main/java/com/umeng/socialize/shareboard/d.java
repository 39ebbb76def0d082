// Stand-in for Umeng's share-board entry com.umeng.socialize.shareboard.d.
package com.umeng.socialize.shareboard;

public class d {
    /** The entry's keyword. */
    public String b;
}
