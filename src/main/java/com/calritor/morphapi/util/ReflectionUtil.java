/*
 * Wraps Java reflection so callers look up a class by a name template, then fetch and use its
 * public methods, constructors and fields, with every checked reflection failure rethrown as an
 * unchecked RuntimeException. getRefClass(String) fills {nms} and {cb} with the version segment of
 * the running server's package. RefMethod and RefField handles from a RefClass are bound to no
 * object, which suits static members. of(object) returns a new handle bound to an instance and
 * leaves the first one unchanged. Lookups see only public members, inherited ones included.
 */
package com.calritor.morphapi.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    // {nms} and {cb} stand for the packages of the running server's version, e.g. v1_8_R3
    public static RefClass getRefClass(String className) {
        // Needs Bukkit's server to be set first, else this throws a NullPointerException. The
        // version is the last segment of the server class's package:
        // org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3, so {nms}.EntityZombie resolves to
        // net.minecraft.server.v1_8_R3.EntityZombie.
        String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        String version = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        try {
            // Class.forName also initializes the class it loads.
            return getRefClass(Class.forName(className
                    .replace("{nms}", "net.minecraft.server." + version)
                    .replace("{cb}", "org.bukkit.craftbukkit." + version)));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static RefClass getRefClass(Class<?> clazz) {
        return new RefClass(clazz);
    }

    public static class RefClass {

        private final Class<?> clazz;

        private RefClass(Class<?> clazz) {
            this.clazz = clazz;
        }

        // public methods, inherited ones too
        public RefMethod getMethod(String name, Object... types) {
            try {
                // Method.invoke on a null object throws NullPointerException for an instance
                // method, so those need of(target) before call.
                return new RefMethod(this.clazz.getMethod(name, toClasses(types)), null);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        public RefConstructor getConstructor(Object... types) {
            try {
                return new RefConstructor(this.clazz.getConstructor(toClasses(types)));
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        public RefField getField(String name) {
            try {
                return new RefField(this.clazz.getField(name), null);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Takes the first public method with that name in getMethods order, which Java does not
         * specify, so among overloads use getMethod with types.
         */
        public RefMethod findMethodByName(String name) {
            for (Method method : this.clazz.getMethods()) {
                if (method.getName().equals(name)) {
                    return new RefMethod(method, null);
                }
            }
            throw new RuntimeException("No method " + name + " in " + this.clazz.getName());
        }

        // a type is a Class or a RefClass
        private static Class<?>[] toClasses(Object[] types) {
            Class<?>[] classes = new Class<?>[types.length];
            for (int i = 0; i < types.length; i++) {
                // Any element that is neither a Class nor a RefClass fails here with
                // ClassCastException.
                classes[i] = types[i] instanceof RefClass ? ((RefClass) types[i]).clazz : (Class<?>) types[i];
            }
            return classes;
        }
    }

    public static class RefMethod {

        private final Method method;
        private final Object object;

        private RefMethod(Method method, Object object) {
            this.method = method;
            this.object = object;
        }

        public RefMethod of(Object object) {
            return new RefMethod(this.method, object);
        }

        public Object call(Object... args) {
            try {
                // Exceptions thrown by the method itself arrive as InvocationTargetException and
                // are wrapped too; IllegalArgumentException from wrong arguments passes through
                // unwrapped.
                return this.method.invoke(this.object, args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class RefConstructor {

        private final Constructor<?> constructor;

        private RefConstructor(Constructor<?> constructor) {
            this.constructor = constructor;
        }

        public Object create(Object... args) {
            try {
                return this.constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class RefField {

        private final Field field;
        private final Object object;

        private RefField(Field field, Object object) {
            this.field = field;
            this.object = object;
        }

        public RefField of(Object object) {
            return new RefField(this.field, object);
        }

        public Object get() {
            try {
                return this.field.get(this.object);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public void set(Object value) {
            try {
                // A final field fails with IllegalAccessException, since the field is never made
                // accessible; a value of the wrong type throws IllegalArgumentException, which is
                // not wrapped.
                this.field.set(this.object, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
