// Stand-in for the ad SDK's ad error, handed to a full-screen callback when showing fails.
package k0;

public class b_2 {
}
