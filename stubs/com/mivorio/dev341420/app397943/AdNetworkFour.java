// Stand-in for the SDK wrapper of ad network "Four" in AdFallbackManager's slots; the SDK is not rebuilt, so it shows no ad.
package com.mivorio.dev341420.app397943;

final class AdNetworkFour extends AdNetwork {
}
