package i1;

/**
 * Stand-in for Flutter's activity plug-in binding. The project reads nothing from it.
 */
public class c_2 {
}
