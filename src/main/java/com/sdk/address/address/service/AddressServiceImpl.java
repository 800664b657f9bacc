/*
 * Implements AddressService2 by handing each network call to a PoiService from ServiceFactory and
 * turning its RpcCallback results into ResultCallback calls; a null callback is simply skipped.
 * The query methods pass results straight through, except queryCommonAddresses, which builds an
 * RpcCommon from the home and company POIs. After server success, saveCommonPoi and
 * removeCommonAddress rewrite the locally cached RpcCommon. That cache is Gson JSON in
 * PreferenceStore under the key cachePrefix plus uid, and it is never touched on failure.
 */
package com.sdk.address.address.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.address.R;
import com.sdk.address.util.CommonAddressConverter;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BaseModel2;
import com.sdk.poibase.PoiService;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.storage.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class AddressServiceImpl extends BaseModel2 implements AddressService2 {

    /**
     * Cache key prefix; for uid "42" the key is "ADDRESS42".
     */
    private final String cachePrefix = "ADDRESS";

    private PoiService poiService;

    public AddressServiceImpl(Context context, boolean enableCache) {
        super(context);
        // The enableCache flag is handed to the factory unchanged.
        poiService = ServiceFactory.create(context, enableCache);
    }

    @Override
    public void queryCommonAddresses(AddressParam addressParam, ResultCallback<RpcCommon> callback) {
        // With a null param the method returns without invoking the callback, so the caller never
        // hears back.
        if (addressParam == null || poiService == null) {
            return;
        }
        poiService.queryCommonAddresses(addressParam, new RpcCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    // A null response counts as success with a null result, not as a failure.
                    if (rpcRecSug == null) {
                        callback.onSuccess(null);
                        return;
                    }
                    RpcCommon common = new RpcCommon();
                    // Home is added before company, with types 3 and 4 and names from string
                    // resources. A POI that converts to null is skipped, so the list can be empty.
                    common.commonAddresses = new ArrayList<>();
                    RpcCommonPoi home = CommonAddressConverter.toCommonPoi(rpcRecSug.home_poi);
                    if (home != null) {
                        home.name = getContext().getString(R.string.poi_one_address_home);
                        home.type = 3;
                        common.commonAddresses.add(home);
                    }
                    RpcCommonPoi company = CommonAddressConverter.toCommonPoi(rpcRecSug.company_poi);
                    if (company != null) {
                        company.name = getContext().getString(R.string.poi_one_address_company);
                        company.type = 4;
                        common.commonAddresses.add(company);
                    }

                    callback.onSuccess(common);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void queryRecSug(AddressParam addressParam, ResultCallback<RpcRecSug> callback) {
        if (addressParam == null || poiService == null) {
            return;
        }
        poiService.queryRecSug(addressParam, new RpcCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    callback.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void queryDestRecSug(AddressParam addressParam, ResultCallback<RpcRecSug> callback) {
        if (addressParam == null || poiService == null) {
            return;
        }
        poiService.queryDestRecSug(addressParam, new RpcCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    callback.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void queryRecSugForPoi(AddressParam addressParam, RpcPoi poi, ResultCallback<RpcRecSug> callback) {
        // Unlike the other queries, this one also needs a non-null poi before calling the service.
        if (addressParam == null || poi == null || poiService == null) {
            return;
        }
        poiService.queryRecSugForPoi(addressParam, poi, new RpcCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    callback.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void saveCommonPoi(final AddressParam addressParam, RpcPoi poi, final ResultCallback<RpcCommon> callback) {
        if (addressParam == null || poiService == null) {
            return;
        }
        poiService.saveCommonPoi(addressParam, poi, new RpcCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                // The updated list starts from the local cache for addressParam's uid, not from
                // the server response.
                RpcCommon common = getCommonAddress(addressParam.getUserInfoCallback.getUid());
                // With nothing cached, a fresh RpcCommon with errno 0 is started.
                if (common == null) {
                    common = new RpcCommon();
                    common.errno = 0;
                }
                if (common.commonAddresses == null) {
                    common.commonAddresses = new ArrayList<>();
                }

                // Entries of the saved addressType are removed first, so a save replaces rather
                // than duplicates. For example, [home type 3, company type 4] saved with type 3
                // becomes [company, new home].
                for (Iterator<RpcCommonPoi> it = common.commonAddresses.iterator(); it.hasNext(); ) {
                    RpcCommonPoi p = it.next();
                    if (p != null && p.type == addressParam.addressType) {
                        it.remove();
                    }
                }

                RpcCommonPoi cp = CommonAddressConverter.toCommonPoi(poi);
                cp.type = addressParam.addressType;
                common.commonAddresses.add(cp);

                // The cache is written before the callback, so a getCommonAddress call made inside
                // onSuccess already sees the new list.
                saveCommonAddress(addressParam.getUserInfoCallback.getUid(), common);
                if (callback != null) {
                    callback.onSuccess(common);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void removeCommonAddress(final AddressParam addressParam, String uid, final ResultCallback<RpcCommon> callback) {
        if (addressParam == null || poiService == null) {
            return;
        }
        // The server call and the cache key both use addressParam; the cache key comes from
        // addressParam.getUserInfoCallback.getUid().
        poiService.removeCommonAddress(addressParam, new RpcCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                RpcCommon common = getCommonAddress(addressParam.getUserInfoCallback.getUid());
                if (common == null) {
                    common = new RpcCommon();
                    common.errno = 0;
                }
                if (common.commonAddresses == null) {
                    common.commonAddresses = new ArrayList<>();
                }

                // This is the same type filter as in saveCommonPoi, but with nothing added back.
                for (Iterator<RpcCommonPoi> it = common.commonAddresses.iterator(); it.hasNext(); ) {
                    RpcCommonPoi p = it.next();
                    if (p != null && p.type == addressParam.addressType) {
                        it.remove();
                    }
                }

                saveCommonAddress(addressParam.getUserInfoCallback.getUid(), common);
                if (callback != null) {
                    callback.onSuccess(common);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public RpcCommon getCommonAddress(String uid) {
        String key = cachePrefix + uid;
        String content = PreferenceStore.getInstance(getContext()).getString(key, "");
        // A missing or empty entry yields null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        RpcCommon address = null;
        Gson gson = new Gson();
        try {
            // Malformed JSON prints the stack trace and returns null, the same as having no cache.
            address = gson.fromJson(content, RpcCommon.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    public void saveCommonAddress(String uid, RpcCommon rpcCommonAddress) {
        String key = cachePrefix + uid;
        PreferenceStore instance = PreferenceStore.getInstance(getContext());
        // Passing null deletes the key, so a later getCommonAddress returns null.
        if (rpcCommonAddress == null) {
            instance.remove(key);
        } else {
            Gson gson = new Gson();
            instance.putString(key, gson.toJson(rpcCommonAddress));
        }
    }
}
