// Stand-in for the consent SDK's form error.
package a1;

public class d_2 {
}
