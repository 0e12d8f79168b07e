/*
 * Gson type token subclass whose captured type argument is Object.
 */
package app.res;

import com.google.gson.reflect.TypeToken;

public final class ResultsTypeToken extends TypeToken<Object> {
}
