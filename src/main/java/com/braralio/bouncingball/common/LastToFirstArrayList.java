/*
 * ArrayList whose getPrevious wraps around, returning the last element when given index 0.
 */
package com.braralio.bouncingball.common;

import java.util.ArrayList;

public class LastToFirstArrayList<T> extends ArrayList<T>
{
    public T getPrevious(int currentIndex)
    {
        if (currentIndex != 0) return (get(currentIndex - 1));
        return (get(size() - 1));
    }
}
