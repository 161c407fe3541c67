package com.dordabex.apihelper.api;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class APIManagerTest {

    private static final String ROTTEN_TOMATOES = "https://api-beta.rottentomatoes.com/api/public/v1.0/";

    @After
    public void clearProperty() {
        System.clearProperty(APIManager.PROPERTY_SERVICES_URL);
    }

    @Test
    public void baseUrlIsTheRealOneWhileThePropertyIsUnset() {
        assertEquals(ROTTEN_TOMATOES, APIManager.baseUrl(ROTTEN_TOMATOES));
    }

    @Test
    public void baseUrlPointsAtTheLocalServerAndKeepsThePath() {
        System.setProperty(APIManager.PROPERTY_SERVICES_URL, "http://127.0.0.1:8123");

        assertEquals("http://127.0.0.1:8123/api/public/v1.0/", APIManager.baseUrl(ROTTEN_TOMATOES));
        assertEquals("http://127.0.0.1:8123/", APIManager.baseUrl("https://api.trakt.tv/"));
    }

    @Test
    public void anEmptyPropertyLeavesTheRealUrl() {
        System.setProperty(APIManager.PROPERTY_SERVICES_URL, "");

        assertEquals("https://api.trakt.tv/", APIManager.baseUrl("https://api.trakt.tv/"));
    }
}
