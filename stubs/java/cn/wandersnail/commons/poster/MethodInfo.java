// Stand-in for cn.wandersnail.commons.poster.MethodInfo (wandersnail commons): the name and typed arguments of a method to call on observers.
package cn.wandersnail.commons.poster;

public class MethodInfo {

    private final String mName;
    private final Parameter[] mParameters;

    public MethodInfo(String name, Parameter... parameters) {
        mName = name;
        mParameters = parameters == null ? new Parameter[0] : parameters;
    }

    public String getName() {
        return mName;
    }

    public Parameter[] getParameters() {
        return mParameters;
    }

    public Class<?>[] getParameterTypes() {
        Class<?>[] types = new Class<?>[mParameters.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = mParameters[i].getType();
        }
        return types;
    }

    public Object[] getParameterValues() {
        Object[] values = new Object[mParameters.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = mParameters[i].getValue();
        }
        return values;
    }

    public static class Parameter {

        private final Class<?> mType;
        private final Object mValue;

        public Parameter(Class<?> type, Object value) {
            mType = type;
            mValue = value;
        }

        public Class<?> getType() {
            return mType;
        }

        public Object getValue() {
            return mValue;
        }
    }
}
