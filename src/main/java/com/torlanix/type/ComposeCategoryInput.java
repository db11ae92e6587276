/*
 * Holds three optional fields as Apollo Input wrappers and writes them into the GraphQL variables
 * only when Apollo marshals the query. They are written in the order shopCategoryId, maxCount,
 * order, whatever order the constructor takes them in.
 */
package com.torlanix.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

/**
 * GraphQL input SearchComposeSalepagesInput: one category, how many of its sale pages and in which
 * order. Absent fields are left out of the variables; defined null fields are written as null.
 */
public final class ComposeCategoryInput implements InputType {
    private final Input<Integer> maxCount;
    private final Input<String> order;
    private final Input<Integer> shopCategoryId;

    /**
     * The wrappers must not be null: marshal reads defined on each one, so an unset field is
     * passed as Input.absent().
     */
    public ComposeCategoryInput(Input<Integer> maxCount, Input<String> order, Input<Integer> shopCategoryId) {
        this.maxCount = maxCount;
        this.order = order;
        this.shopCategoryId = shopCategoryId;
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                // The defined flag decides whether the key is written at all; the value written
                // may still be null.
                if (shopCategoryId.defined) {
                    writer.writeInt("shopCategoryId", shopCategoryId.value);
                }
                if (maxCount.defined) {
                    writer.writeInt("maxCount", maxCount.value);
                }
                if (order.defined) {
                    writer.writeString("order", order.value);
                }
            }
        };
    }

    /**
     * Every field starts absent, so when the fields are passed to the constructor, only those the
     * caller set are sent.
     */
    public static final class ComposeCategoryInputBuilder {
        public Input<Integer> maxCount = Input.absent();
        public Input<String> order = Input.absent();
        public Input<Integer> shopCategoryId = Input.absent();
    }
}
