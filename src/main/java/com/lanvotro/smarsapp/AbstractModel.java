/*
 * Holds one list card's number, title, message and image in plain fields that the constructor
 * fills and most setters can change. The card adapter reads the number, title and image when it
 * binds a row. The number has no setter, so it is fixed once the model is built.
 */
package com.lanvotro.smarsapp;

import android.graphics.drawable.Drawable;

/**
 * One card of a list: a title, a message, an image and the card's number as shown.
 */
public class AbstractModel {
    private String title;
    private String message;
    private Drawable image;
    /**
     * Kept as text because the adapter puts it straight into a TextView.
     */
    private String number;

    public AbstractModel(String title, String message, Drawable image, String number) {
        this.title = title;
        this.message = message;
        this.image = image;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getNumber() {
        return number;
    }
}
