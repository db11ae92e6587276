/*
 * Describes one Apollo GraphQL query that fetches compose categories and their sale pages for a
 * shop. The constructor packs shopId and an optional list of category inputs into
 * SearchComposeVariables. That class's marshaller writes the values when the request is built.
 * queryDocument supplies the query text that operationId hashes for persisted queries.
 */
package com.torlanix;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import com.torlanix.type.ComposeCategoryInput;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class SearchComposeQuery implements Query {
   public static final OperationName OPERATION = new OperationName() {
      @Override
      public final String name() {
         return "searchComposeByCategoryId";
      }
   };
   private final SearchComposeQuery.SearchComposeVariables variables;

   public SearchComposeQuery(int shopId, Input<List<ComposeCategoryInput>> searchComposeSalepagesInput) {
      // The Input wrapper must not be null, but Input.absent() is accepted and leaves the variable
      // out entirely.
      Utils.checkNotNull(searchComposeSalepagesInput, "searchComposeSalepagesInput == null");
      this.variables = new SearchComposeQuery.SearchComposeVariables(shopId, searchComposeSalepagesInput);
   }

   public static SearchComposeQuery.Builder builder() {
      return new SearchComposeQuery.Builder();
   }

   @Override
   public final Operation.Variables variables() {
      return this.variables;
   }

   @Override
   public final String queryDocument() {
      return "query searchComposeByCategoryId($shopId: Int!, $searchComposeSalepagesInput: [SearchComposeSalepagesInput]) {\n  searchComposeByCategoryId(shopId: $shopId, searchComposeSalepagesInput: $searchComposeSalepagesInput) {\n    __typename\n    shopCategoryId\n    maxCount\n    order\n    salePageList {\n      __typename\n      salePageId\n      salePageCode\n      title\n      dynamicPicUrl\n      picList\n      picUrl\n      price\n      suggestPrice\n      sellingQty\n      isDynamicPic\n      statusDef\n    }\n  }\n}";
   }

   /**
    * Not used for decoding: ApolloPersistedQuery decodes the answer with Gson.
    */
   @Override
   public final ResponseFieldMapper responseFieldMapper() {
      return new ResponseFieldMapper() {
         @Override
         public Object map(ResponseReader responseReader) {
            return null;
         }
      };
   }

   @Override
   public final Object wrapData(Operation.Data data) {
      return data;
   }

   @Override
   public final OperationName name() {
      return OPERATION;
   }

   /**
    * The persisted query id: the SHA-256 hex of the query document without its newlines, the same
    * hash ApolloPersistedQuery sends.
    */
   @Override
   public final String operationId() {
      return ByteString.encodeUtf8(queryDocument().replace("\n", "")).sha256().hex();
   }

   public static final class SearchComposeVariables extends Operation.Variables {
      /**
       * Entries keep insertion order, with shopId first. transient keeps the map out of Java
       * serialization and out of Gson, which skips transient fields by default.
       */
      private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
      final int shopId;
      final Input<List<ComposeCategoryInput>> searchComposeSalepagesInput;

      SearchComposeVariables(int shopId, Input<List<ComposeCategoryInput>> searchComposeSalepagesInput) {
         this.shopId = shopId;
         this.searchComposeSalepagesInput = searchComposeSalepagesInput;
         this.valueMap.put("shopId", shopId);
         // Only a defined Input adds the key, so an absent Input leaves no entry, while a defined
         // Input with a null value adds the key mapped to null.
         if (searchComposeSalepagesInput.defined) {
            this.valueMap.put("searchComposeSalepagesInput", searchComposeSalepagesInput.value);
         }

      }

      @Override
      public final InputFieldMarshaller marshaller() {
         return new InputFieldMarshaller() {
            @Override
            public final void marshal(InputFieldWriter writer) throws IOException {
               // shopId is always written, matching its non-null Int! type in the document.
               writer.writeInt("shopId", SearchComposeQuery.SearchComposeVariables.this.shopId);
               if (SearchComposeQuery.SearchComposeVariables.this.searchComposeSalepagesInput.defined) {
                  // There are three cases: an absent Input writes nothing, a defined Input holding
                  // null writes an explicit null list, and a list writes each entry in order.
                  writer.writeList("searchComposeSalepagesInput", SearchComposeQuery.SearchComposeVariables.this.searchComposeSalepagesInput.value != null ? new InputFieldWriter.ListWriter() {
                     @Override
                     public final void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                        for (ComposeCategoryInput input : SearchComposeQuery.SearchComposeVariables.this.searchComposeSalepagesInput.value) {
                           // A null element is written as a null object, so positions are kept:
                           // [a, null, b] still sends three items.
                           listItemWriter.writeObject(input != null ? input.marshaller() : null);
                        }

                     }
                  } : null);
               }

            }
         };
      }
   }

   public static final class Builder {
      public int shopId;
      /**
       * Defaults to absent, so no category input is sent unless this field is set.
       */
      public Input<List<ComposeCategoryInput>> searchComposeSalepagesInput = Input.absent();

      Builder() {
      }
   }
}
