// Stand-in for the Facebook SDK 3.x GraphUser: a Graph user node.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    /**
     * This stub has only id and name; the SDK's GraphUser also gives first and last name, link,
     * birthday and more.
     */
    String getId();

    String getName();
}
