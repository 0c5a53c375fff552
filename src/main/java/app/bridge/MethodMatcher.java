/*
 * A predicate that decides whether a method descriptor applies to a given object.
 */
package app.bridge;

/**
 * @Decription 用于实现方法自定义筛选
 */
public interface MethodMatcher<T> {

    boolean matches(T object, BridgeMethodInfo methodInfo);
}
