package com.lanrato.h5gamessdk.model;

import java.util.Stack;

/**
 * getFirst 返回栈顶元素，空栈时返回 null
 */
public class SDKStack<T> extends Stack<T> {

    public T getFirst() {
        return empty() ? null : peek();
    }
}
