/*
 * Checks how APIManager.baseUrl rewrites a service URL using the services-URL system property.
 * Unset or empty, it returns the given URL unchanged; set, its value replaces the URL's scheme,
 * host and port while the path is kept. Each test starts with the property cleared and ends with
 * its earlier value put back, so the results do not depend on test order.
 */
package com.dordabex.apihelper.api;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class APIManagerTest {

    private static final String ROTTEN_TOMATOES = "https://api-beta.rottentomatoes.com/api/public/v1.0/";

    // the tests that run the stand-in set the property once per run: put it back after each test here
    private String servicesUrl;

    @Before
    public void keepProperty() {
        servicesUrl = System.getProperty(APIManager.PROPERTY_SERVICES_URL);
        System.clearProperty(APIManager.PROPERTY_SERVICES_URL);
    }

    @After
    public void restoreProperty() {
        if (servicesUrl == null) {
            System.clearProperty(APIManager.PROPERTY_SERVICES_URL);
        } else {
            System.setProperty(APIManager.PROPERTY_SERVICES_URL, servicesUrl);
        }
    }

    @Test
    public void baseUrlIsTheRealOneWhileThePropertyIsUnset() {
        assertEquals(ROTTEN_TOMATOES, APIManager.baseUrl(ROTTEN_TOMATOES));
    }

    @Test
    public void baseUrlPointsAtTheLocalServerAndKeepsThePath() {
        System.setProperty(APIManager.PROPERTY_SERVICES_URL, "http://127.0.0.1:8123");

        // The path "/api/public/v1.0/" is kept, and a URL whose path is only "/" becomes the
        // property value plus "/".
        assertEquals("http://127.0.0.1:8123/api/public/v1.0/", APIManager.baseUrl(ROTTEN_TOMATOES));
        assertEquals("http://127.0.0.1:8123/", APIManager.baseUrl("https://api.trakt.tv/"));
    }

    @Test
    public void anEmptyPropertyLeavesTheRealUrl() {
        // An empty value is treated the same as an unset property.
        System.setProperty(APIManager.PROPERTY_SERVICES_URL, "");

        assertEquals("https://api.trakt.tv/", APIManager.baseUrl("https://api.trakt.tv/"));
    }
}
