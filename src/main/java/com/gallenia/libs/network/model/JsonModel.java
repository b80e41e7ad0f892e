package com.gallenia.libs.network.model;

/**
 * An HttpModel whose response is read as JSON.
 */
public class JsonModel extends HttpModel {

    public JsonModel() {
        super();
    }

    public JsonModel(String aUrl) {
        super(aUrl);
    }
}
