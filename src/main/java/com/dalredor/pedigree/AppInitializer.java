/*
 * Registers the app's pages and services with ARouter by hand at start-up. init calls
 * registerRoutes, which adds ARouter's own group and one group per path prefix of the app, plus a
 * provider for the JSON serializer. It then uses reflection on ARouter's internals to index that
 * provider under SerializationService and to rerun ARouter's after-init step. Every RouteMeta is
 * made by route(), which takes the group from the path. Any reflective lookup failure becomes an
 * IllegalStateException, so a mismatch stops start-up.
 */
package com.dalredor.pedigree;

import android.content.Context;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.dalredor.pedigree.navigation.FastJsonSerializer;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.page.account.LoginAt;
import com.dalredor.pedigree.page.account.RegisterAt;
import com.dalredor.pedigree.page.account.UserCenterFg;
import com.dalredor.pedigree.page.ins.FeedListFg;
import com.dalredor.pedigree.page.ins.FeedListFromUCFg;
import com.dalredor.pedigree.page.ins.GalleryPickerActivity;
import com.dalredor.pedigree.page.ins.InsCommentListAt;
import com.dalredor.pedigree.page.ins.PublishMakeSureActivity;
import com.dalredor.pedigree.page.pedigree.MemberDetailAt;
import com.dalredor.pedigree.page.pedigree.MemberListAt;
import com.dalredor.pedigree.page.pedigree.MemberTreeAt;
import com.dalredor.pedigree.page.pedigree.PedigreeFeedAt;
import com.dalredor.pedigree.page.pedigree.PedigreeListAt;
import com.dalredor.pedigree.page.tools.SettingActivity;
import com.dalredor.pedigree.page.tools.WebActivity;
import com.dalredor.pedigree.page.user.FriendListFg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class AppInitializer {
    /**
     * The only instance; the private constructor below keeps others from being made.
     */
    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public final void init(Context context) {
        registerRoutes();
    }

    /**
     * ARouter looks for its route tables by scanning the app's dex files, which a host without
     * dex (Robolectric) does not have, so the app registers its pages and ARouter's own services
     * itself. ARouter looked up its interceptor service at init, before it was registered here;
     * its after-init step runs again once it is.
     */
    @SuppressWarnings("unchecked")
    private void registerRoutes() {
        ARouter router = ARouter.getInstance();
        // ARouter's own generated group holds the services that the after-init rerun below looks
        // up, so it must be added before that call.
        router.addRouteGroup(new ARouter$$Group$$arouter());
        // Each lambda acts as one route group and puts path-to-RouteMeta entries into the map it
        // is given. Every key repeats the path passed to route(), so a lookup by path finds the
        // entry whose group is the path's first segment.
        router.addRouteGroup(routes -> {
            routes.put("/pedigree/main", route(RouteType.ACTIVITY, PageMainAt.class, "/pedigree/main"));
            routes.put("/pedigree/list", route(RouteType.FRAGMENT, PedigreeListAt.class, "/pedigree/list"));
            routes.put("/pedigree/member_list", route(RouteType.ACTIVITY, MemberListAt.class, "/pedigree/member_list"));
            routes.put("/pedigree/webviews", route(RouteType.ACTIVITY, WebActivity.class, "/pedigree/webviews"));
            routes.put("/pedigree/tree", route(RouteType.ACTIVITY, MemberTreeAt.class, "/pedigree/tree"));
            routes.put("/pedigree/member_detail", route(RouteType.ACTIVITY, MemberDetailAt.class, "/pedigree/member_detail"));
            routes.put("/pedigree/feed", route(RouteType.FRAGMENT, PedigreeFeedAt.class, "/pedigree/feed"));
        });
        router.addRouteGroup(routes -> {
            routes.put("/user/login", route(RouteType.ACTIVITY, LoginAt.class, "/user/login"));
            routes.put("/user/register", route(RouteType.ACTIVITY, RegisterAt.class, "/user/register"));
            routes.put("/user/center", route(RouteType.FRAGMENT, UserCenterFg.class, "/user/center"));
            routes.put("/user/relative_friend", route(RouteType.FRAGMENT, FriendListFg.class, "/user/relative_friend"));
        });
        router.addRouteGroup(routes -> {
            routes.put("/ins/list", route(RouteType.FRAGMENT, FeedListFg.class, "/ins/list"));
            routes.put("/ins/comment/list", route(RouteType.ACTIVITY, InsCommentListAt.class, "/ins/comment/list"));
            routes.put("/ins/gallery_picker", route(RouteType.ACTIVITY, GalleryPickerActivity.class, "/ins/gallery_picker"));
            routes.put("/ins/publish/makesure", route(RouteType.ACTIVITY, PublishMakeSureActivity.class, "/ins/publish/makesure"));
        });
        router.addRouteGroup(routes ->
                routes.put("/feed/list/new", route(RouteType.FRAGMENT, FeedListFromUCFg.class, "/feed/list/new")));
        router.addRouteGroup(routes ->
                routes.put("/assist/setting", route(RouteType.ACTIVITY, SettingActivity.class, "/assist/setting")));
        // One RouteMeta serves both the path lookup added on the next line and the type lookup
        // written into the provider index below, so both reach FastJsonSerializer.
        RouteMeta json = route(RouteType.PROVIDER, FastJsonSerializer.class, "/yourservicegroupname/json");
        router.addRouteGroup(routes -> routes.put("/yourservicegroupname/json", json));
        try {
            // Services found by type (withObject and the injectors ask for SerializationService)
            // are looked up in ARouter's provider index.
            Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex");
            // The field is private, so access has to be opened before get(null) reads the static
            // map.
            providers.setAccessible(true);
            ((Map<String, RouteMeta>) providers.get(null)).put(SerializationService.class.getName(), json);
            // Must follow the group and provider registration above, because the rerun looks up
            // services that only exist once they are in place.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing internal class or member stops start-up here, with the
            // reflective error as cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The group is the path's first segment: "/user/login".split("/") gives ["", "user", "login"],
     * so index 1 is "user". A path without a leading slash, such as "user/login", would give
     * "login". The path "/" would throw ArrayIndexOutOfBoundsException. No parameter types are
     * passed, priority is -1 and extra is Integer.MIN_VALUE.
     */
    private static RouteMeta route(RouteType type, Class<?> destination, String path) {
        return RouteMeta.build(type, destination, path, path.split("/")[1], null, -1, Integer.MIN_VALUE);
    }
}
