// Stand-in for the LeadBolt ad SDK wrapper, AdFallbackManager's fallback network; the SDK is not rebuilt, so it shows no ad.
package com.mivorio.dev341420.app397943;

final class LeadBoltNetwork extends AdNetwork {
}
