package com.next.api.constants;

/**
 * The portal's logged-out message, Base64 encoded once, for when no NextAppConfig gives one.
 */
public class NextApiPrompt {
    public static String errorPrompt = "WW91ciBwb3J0YWwgc2Vzc2lvbiBoYXMgZW5kZWQuIFBsZWFzZSBzaWduIGluIHRvIHRoZSBwb3J0YWwgYWdhaW4u";
}
