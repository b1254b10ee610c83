// Stand-in for the consent SDK's request parameters and their builder: they carry nothing.
package a1;

public class c_2 {

	public static class a_2 {

		public c_2 a() {
			return new c_2();
		}
	}
}
