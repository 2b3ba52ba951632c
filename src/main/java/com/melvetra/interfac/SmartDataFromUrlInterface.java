package com.melvetra.interfac;

/**
 * One kind of smart-home row (device, remote or code) kept in step with the smart-home cloud:
 * select fetches the cloud's rows into the local store; add, update and delete send one row and
 * answer "success" or the failure.
 */
public interface SmartDataFromUrlInterface<T> {
    boolean select(int id);

    String add(T item);

    String update(T item);

    String delete(T item);
}
