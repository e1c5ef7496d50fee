/*
 * What hasPocket tells about the wallet: its DID, the holder's name and avatar, and the number of credentials.
 */
package com.dordevik.digitalcard.openapi;

import android.graphics.Bitmap;

public class PocketInfo {
    public String did;
    public String name;
    public Bitmap avatarBitmap;
    public int vcCount;
}
