/*
 * Immutable record of one permission's name, whether it was granted, and whether a rationale
 * should be shown. Equality and hashing cover all three fields, so two results compare equal only
 * when every field matches.
 */
package com.bramevan.library.rxjava.permission;

public class Permission {

    /**
     * Permission name
     */
    public final String name;

    /**
     * Is user grant permission
     */
    public final boolean granted;

    /**
     * Whether to explain why the authority
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Package-private, so only code in this package builds instances; this form sets the rationale
     * flag to false.
     */
    Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The classes must match exactly, so an instance of a subclass never equals a Permission.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        if (granted != that.granted) {
            return false;
        }
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }
        // name is dereferenced here and in hashCode, so a null name throws NullPointerException.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // For granted true and rationale false the result is (h*31+1)*31, that is 961h+31, where h
        // is the name's hash.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
