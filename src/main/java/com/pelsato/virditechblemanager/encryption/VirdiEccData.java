package com.pelsato.virditechblemanager.encryption;

/**
 * The key pair type that VirdiEncryption.getVirdiEccData returns; nothing reads it.
 */
public class VirdiEccData {
}
