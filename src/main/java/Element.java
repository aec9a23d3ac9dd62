/**
 * A command that a button can stand for.
 */
public class Element {
}
