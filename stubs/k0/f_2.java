// Stand-in for the ad SDK's ad request and its builder: the request carries nothing.
package k0;

public class f_2 {

	public static class a_2 {

		public f_2 g() {
			return new f_2();
		}
	}
}
