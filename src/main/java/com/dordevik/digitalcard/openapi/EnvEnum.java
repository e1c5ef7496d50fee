/*
 * The environment a host initialises the card wallet for.
 */
package com.dordevik.digitalcard.openapi;

public enum EnvEnum {
    ENV_GRAY
}
