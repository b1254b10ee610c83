// Stand-in for the ad SDK's load error, the answer to every interstitial load here.
package k0;

public class l_2 {
}
