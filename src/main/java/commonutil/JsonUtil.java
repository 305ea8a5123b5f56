package commonutil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads JSON text into objects with Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        // Gson returns null for null or empty input.
        return GSON.fromJson(json, type);
    }

    /** The type of a list of the given class. */
    public static Type listType(Class<?> cls) {
        // List.class alone loses the element type; listType(Foo.class) gives List<Foo>.
        return TypeToken.getParameterized(List.class, cls).getType();
    }
}
