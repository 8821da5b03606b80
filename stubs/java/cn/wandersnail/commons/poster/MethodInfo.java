// Stand-in for the unserved cn.wandersnail commons-java poster: the name and typed arguments of one observer callback.
package cn.wandersnail.commons.poster;

public class MethodInfo {

    private final String mName;
    private final Parameter[] mParameters;

    public MethodInfo(String name, Parameter... parameters) {
        mName = name;
        mParameters = parameters;
    }

    public static class Parameter {
        private final Class<?> mType;
        private final Object mValue;

        public Parameter(Class<?> type, Object value) {
            mType = type;
            mValue = value;
        }
    }
}
