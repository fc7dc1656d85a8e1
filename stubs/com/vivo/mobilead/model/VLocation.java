// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.model;
public class VLocation {
}
