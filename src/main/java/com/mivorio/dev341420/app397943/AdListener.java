package com.mivorio.dev341420.app397943;

/**
 * What an ad network reports to when it shows an ad into a container; no caller needs a member.
 */
public interface AdListener {
}
