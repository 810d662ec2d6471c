// Stand-in for the Facebook SDK 3 request error; the stand-in requests never fail.
package com.facebook;

public class FacebookRequestError {
}
