/*
 * The only kind of player, streaming.
 */
package com.mivorio.dev341420.app397943;

enum PlayerType {
	STREAM
}
