/*
 * Declares an empty abstract class with no fields or methods; subclasses supply all behavior.
 */
package app.res;

public abstract class ResultParserBase {
}
