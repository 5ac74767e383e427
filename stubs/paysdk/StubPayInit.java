package paysdk;

/** Stand-in for the outside pay SDK's application-level init (the pay SDK is not rebuilt). */
public class StubPayInit {
	public static boolean inited = false;

	public StubPayInit() {
		inited = true;
	}
}
