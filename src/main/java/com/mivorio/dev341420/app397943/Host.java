package com.mivorio.dev341420.app397943;

/**
 * Has no members; PlayerHost extends it and nothing implements either.
 */
public interface Host {
}
