package io.galmevo.apps.dating.util;

import java.util.LinkedList;

/**
 * A list that keeps only the last capacity elements added: adding to a full list drops the
 * oldest one first.
 */
public class BoundedList<E> extends LinkedList<E> {

  private final int capacity;

  public BoundedList(int capacity) {
    this.capacity = capacity;
  }

  @Override
  public boolean add(E e) {
    while (size() >= capacity && !isEmpty()) {
      removeFirst();
    }
    return super.add(e);
  }
}
