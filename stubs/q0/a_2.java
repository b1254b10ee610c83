// Stand-in for the ad SDK's initialization status: it says nothing.
package q0;

public class a_2 {
}
