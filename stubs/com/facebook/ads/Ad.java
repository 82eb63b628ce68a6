// Stand-in for Facebook Audience Network's Ad: the common type of ads handed to listeners; carries nothing.
package com.facebook.ads;

public interface Ad {
}
