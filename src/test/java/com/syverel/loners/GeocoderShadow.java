package com.syverel.loners;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's Geocoder answers only the instance a test holds; this one answers every instance
 * with the addresses a test gives (robolectric.properties names it for all tests).
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    static List<Address> sAddresses = new ArrayList<Address>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return sAddresses;
    }
}
