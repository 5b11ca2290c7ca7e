/*
 * Holds one push message in five public String fields with no accessors; implementing Serializable
 * lets instances pass through Java serialization.
 */
package com.quanotix.entity;

import java.io.Serializable;

public class PushMessageEntity implements Serializable{
    public String id;
    public String title;
    public String content;
    public String times;
    public String image_filename;
}
