package l1;

/**
 * Stand-in for Flutter's method call under its short names: field a is the method name.
 */
public class j_2 {
    public final String a;

    public j_2(String method) {
        this.a = method;
    }
}
