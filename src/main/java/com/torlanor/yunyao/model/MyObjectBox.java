/*
 * Defines the ObjectBox database schema for eleven entity types and returns a store builder that
 * holds both the schema bytes and each entity's generated meta class. builder() first calls
 * getModel(), which creates one ModelBuilder and records the highest entity, index and relation
 * ids. Each buildEntity method then adds one entity and its properties in turn before the model is
 * serialised. Each entity and property is pinned by a numeric id plus a long uid, and these pairs,
 * not Java names or declaration order, tie the schema to data already on disk. The entity list in
 * builder() and the calls in getModel() name the same eleven types.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
    /**
     * Returns the builder before it is built, so the caller can still add settings and then open
     * the store from it.
     */
    public static BoxStoreBuilder builder() {

        // getModel() runs to completion first, and its serialised schema is what the builder is
        // constructed with; the entity() calls below then attach each class's meta info to that
        // builder.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each __INSTANCE is the generated meta info for one entity class; the eleven registered
        // here match the eleven that getModel() adds to the schema.
        builder.entity(Feature_.__INSTANCE);
        builder.entity(GroupBean_.__INSTANCE);
        builder.entity(OfflineMapBean_.__INSTANCE);
        builder.entity(OnlineGroupBean_.__INSTANCE);
        builder.entity(PoisBean_.__INSTANCE);
        builder.entity(RendererBean_.__INSTANCE);
        builder.entity(RowsItem_.__INSTANCE);
        builder.entity(SaveLogin_.__INSTANCE);
        builder.entity(TbDiaoHui_.__INSTANCE);
        builder.entity(TeamerBean_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        return builder;
    }

      /**
       * Builds the schema bytes in one pass. The last-used ids go in before any entity, then each
       * buildEntity method opens an entity, adds its properties and closes it with entityDone().
       * The entities must be added one after another and never interleaved.
       */
      private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Id 19 and its uid match RendererBean, the entity with the highest id. Keeping this pair
        // means a newly added entity takes id 20 and never reuses any id up to 19, including ids 1
        // to 8, which no entity here uses.
        modelBuilder.lastEntityId(19, 1558524912370597685L);
        // No property in this model declares an index, yet the last index id stays at 2, so a
        // future index starts at 3 rather than reusing 1 or 2.
        modelBuilder.lastIndexId(2, 31374725699687867L);
        // Zero with a zero uid records that no relation id has been handed out; none of the
        // entities below declares a relation.
        modelBuilder.lastRelationId(0, 0L);

        buildEntityFeature(modelBuilder);
        buildEntityGroupBean(modelBuilder);
        buildEntityOfflineMapBean(modelBuilder);
        buildEntityOnlineGroupBean(modelBuilder);
        buildEntityPoisBean(modelBuilder);
        buildEntityRendererBean(modelBuilder);
        buildEntityRowsItem(modelBuilder);
        buildEntitySaveLogin(modelBuilder);
        buildEntityTbDiaoHui(modelBuilder);
        buildEntityTeamerBean(modelBuilder);
        buildEntityUser(modelBuilder);
        // build() serialises everything added above into the byte array that the BoxStoreBuilder
        // constructor in builder() takes.
        return modelBuilder.build();
    }

    /**
     * Feature's property ids are 1 to 6 and 9, with 7 and 8 skipped. The last property id is 9,
     * matching spotidfield, so a new property would start at 10.
     */
    private static void buildEntityFeature(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Feature");
        entityBuilder.id(15, 4514439472594217074L).lastPropertyId(9, 1093307059519085382L);
        // Every entity in this model is given the same entity flag value 1.
        entityBuilder.flags(1);
        // This id property carries the raw flag value 129, whereas most other entities' id
        // properties use PropertyFlags.ID; the same 129 appears on OfflineMapBean and SaveLogin.
        entityBuilder.property("id", PropertyType.Long).id(1, 4790853434496140486L).flags(129);
        entityBuilder.property("geometry", PropertyType.String).id(2, 5516266442767664699L);
        entityBuilder.property("spotidfield", PropertyType.String).id(9, 1093307059519085382L);
        // offlineid and createdTime are marked NOT_NULL, while the string properties here carry no
        // flag.
        entityBuilder.property("offlineid", PropertyType.Long).id(3, 861890068909540835L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("layerId", PropertyType.String).id(4, 7620410012052395596L);
        entityBuilder.property("createdTime", PropertyType.Long).id(5, 5446174227810852829L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("attributes", PropertyType.String).id(6, 2247620221234256536L);
        // entityDone() closes this entity; every buildEntity method ends with it before getModel()
        // calls the next one.
        entityBuilder.entityDone();
    }

    private static void buildEntityGroupBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GroupBean");
        // Property ids 1 through 18 are all used. The last one, 18, belongs to config, which is
        // declared before groupType (17), so a new property would take 19.
        entityBuilder.id(13, 4914973185851498211L).lastPropertyId(18, 4232553421950051460L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 6362363337907762687L).flags(PropertyFlags.ID);
        entityBuilder.property("idX", PropertyType.String).id(2, 5872989098420648190L);
        entityBuilder.property("name", PropertyType.String).id(3, 6769107555813193982L);
        entityBuilder.property("code", PropertyType.String).id(4, 4159014157815437768L);
        entityBuilder.property("username", PropertyType.String).id(5, 7131384261929484518L);
        entityBuilder.property("datetime", PropertyType.String).id(6, 5196847638936720332L);
        entityBuilder.property("updatetime", PropertyType.String).id(7, 5008966916197441554L);
        entityBuilder.property("desc", PropertyType.String).id(8, 3700908647760938269L);
        entityBuilder.property("fullname", PropertyType.String).id(9, 2093074561216221010L);
        entityBuilder.property("avatar", PropertyType.String).id(10, 1141666652744627608L);
        entityBuilder.property("userid", PropertyType.String).id(11, 3219659243516586116L);
        entityBuilder.property("cellphone", PropertyType.String).id(12, 533596458834843564L);
        // count_user and markCount are NOT_NULL Ints, while count_type1 and count_type2 are
        // Strings here. OnlineGroupBean declares all four names as Ints flagged NON_PRIMITIVE_TYPE
        // instead.
        entityBuilder.property("count_user", PropertyType.Int).id(13, 69198997897384273L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("count_type1", PropertyType.String).id(14, 4356455403780837534L);
        entityBuilder.property("count_type2", PropertyType.String).id(15, 7350824499449066149L);
        entityBuilder.property("markCount", PropertyType.Int).id(16, 4706803470369355835L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("config", PropertyType.String).id(18, 4232553421950051460L);
        entityBuilder.property("groupType", PropertyType.String).id(17, 6681027578896670978L);
        entityBuilder.entityDone();
    }

    private static void buildEntityOfflineMapBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OfflineMapBean");
        // Property ids 1 to 20 are all used. extent holds the last id 20 even though it is
        // declared before checked (19).
        entityBuilder.id(12, 5682639011948041919L).lastPropertyId(20, 2601296567418402469L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 4573830805290751431L).flags(129);
        entityBuilder.property("userid", PropertyType.String).id(2, 838213277119738139L);
        entityBuilder.property("pac", PropertyType.String).id(3, 1537357550849645304L);
        entityBuilder.property("name", PropertyType.String).id(4, 5433144278463595809L);
        // level, progress, status, minZoom and maxZoom are stored as Ints marked NOT_NULL, so none
        // of them is kept as null.
        entityBuilder.property("level", PropertyType.Int).id(5, 3776273353026238093L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("progress", PropertyType.Int).id(6, 3157178211169025884L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("status", PropertyType.Int).id(7, 685770577482296153L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("zip", PropertyType.String).id(8, 323926611064252609L);
        entityBuilder.property("size", PropertyType.String).id(9, 2593110347411171707L);
        entityBuilder.property("imei", PropertyType.String).id(10, 6729378582918309418L);
        entityBuilder.property("minZoom", PropertyType.Int).id(11, 6835538037176139137L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("maxZoom", PropertyType.Int).id(12, 3603030931800262818L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("url", PropertyType.String).id(13, 174405453843071999L);
        entityBuilder.property("source", PropertyType.String).id(14, 8125564705064159828L);
        entityBuilder.property("tileExt", PropertyType.String).id(15, 8823916012096599442L);
        entityBuilder.property("category", PropertyType.String).id(16, 7863605102063979785L);
        entityBuilder.property("createdAt", PropertyType.String).id(17, 3190936159430998231L);
        entityBuilder.property("updatedAt", PropertyType.String).id(18, 6495665272716842465L);
        entityBuilder.property("extent", PropertyType.String).id(20, 2601296567418402469L);
        entityBuilder.property("checked", PropertyType.Bool).id(19, 5043377066022218849L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityOnlineGroupBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OnlineGroupBean");
        // Entity id 18 sits just below RendererBean's 19. Property id 16 is unused, and groupType
        // takes the last id, 17.
        entityBuilder.id(18, 4983332608516398881L).lastPropertyId(17, 3353819950116746175L);
        entityBuilder.flags(1);
        // The ID-flagged Long key here is gID, while the property named id further down is a plain
        // String holding a separate identifier.
        entityBuilder.property("gID", PropertyType.Long).id(1, 2315415584931800049L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 8147659509931225234L);
        entityBuilder.property("name", PropertyType.String).id(3, 6763061526776997327L);
        entityBuilder.property("code", PropertyType.String).id(4, 1213032873407287805L);
        entityBuilder.property("datetime", PropertyType.String).id(5, 5434799737440419244L);
        entityBuilder.property("updatetime", PropertyType.String).id(6, 8662610264881024783L);
        entityBuilder.property("avatar", PropertyType.String).id(7, 6889355802790730675L);
        entityBuilder.property("desc", PropertyType.String).id(8, 4296153515562167575L);
        entityBuilder.property("userid", PropertyType.String).id(9, 5943021695028364947L);
        entityBuilder.property("fullname", PropertyType.String).id(10, 6786274473877559094L);
        // These Int counts carry NON_PRIMITIVE_TYPE rather than NOT_NULL, the ObjectBox flag for
        // boxed wrapper fields, so a count can be stored as null instead of zero.
        entityBuilder.property("count_user", PropertyType.Int).id(11, 2754163922189093041L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("count_type1", PropertyType.Int).id(12, 4766948601333731455L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("count_type2", PropertyType.Int).id(13, 4346301411223107509L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("config", PropertyType.String).id(14, 5682099972866491449L);
        entityBuilder.property("markCount", PropertyType.Int).id(15, 324550951668354280L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("groupType", PropertyType.String).id(17, 3353819950116746175L);
        entityBuilder.entityDone();
    }

    private static void buildEntityPoisBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PoisBean");
        // The id property holds property id 19, the highest, while the 18 string properties take
        // ids 1 to 18. The last property id therefore names 19 together with the id property's
        // uid.
        entityBuilder.id(9, 3402873551053863622L).lastPropertyId(19, 3758704234805479393L);
        entityBuilder.flags(1);
        // Although declared first, the key's property id 19 comes after all the other properties'
        // ids.
        entityBuilder.property("id", PropertyType.Long).id(19, 3758704234805479393L).flags(PropertyFlags.ID);
        entityBuilder.property("pcode", PropertyType.String).id(1, 5900701020666511364L);
        entityBuilder.property("recommend", PropertyType.String).id(2, 4930422339325614746L);
        entityBuilder.property("type", PropertyType.String).id(3, 4868348711889808924L);
        entityBuilder.property("discount_num", PropertyType.String).id(4, 2281406165780919512L);
        entityBuilder.property("gridcode", PropertyType.String).id(5, 460970948675583633L);
        entityBuilder.property("typecode", PropertyType.String).id(6, 3515243379538664681L);
        entityBuilder.property("shopinfo", PropertyType.String).id(7, 5827448385014643074L);
        entityBuilder.property("citycode", PropertyType.String).id(8, 6426922532183475208L);
        entityBuilder.property("adname", PropertyType.String).id(9, 8174040468155462045L);
        entityBuilder.property("indoor_map", PropertyType.String).id(10, 9152621174611342282L);
        entityBuilder.property("timestamp", PropertyType.String).id(11, 580516546296484229L);
        entityBuilder.property("address", PropertyType.String).id(12, 79891161335511915L);
        entityBuilder.property("adcode", PropertyType.String).id(13, 2792875822797285900L);
        entityBuilder.property("pname", PropertyType.String).id(14, 7657672842452127539L);
        entityBuilder.property("cityname", PropertyType.String).id(15, 6487267940388954368L);
        entityBuilder.property("match", PropertyType.String).id(16, 3654891690647212771L);
        entityBuilder.property("name", PropertyType.String).id(17, 1768643671008921439L);
        entityBuilder.property("location", PropertyType.String).id(18, 1786547659130183194L);
        entityBuilder.entityDone();
    }

    private static void buildEntityRendererBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RendererBean");
        // Entity id 19 with this uid is the pair recorded by lastEntityId in getModel(), so both
        // places must change together when entities are added.
        entityBuilder.id(19, 1558524912370597685L).lastPropertyId(4, 1257385459253352425L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 1295025863393098832L).flags(PropertyFlags.ID);
        entityBuilder.property("layerID", PropertyType.String).id(2, 449618996720864062L);
        // color is stored as one Int and opacity as a Float. Both are NOT_NULL, so neither can be
        // read back as null.
        entityBuilder.property("color", PropertyType.Int).id(3, 487725288178336142L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("opacity", PropertyType.Float).id(4, 1257385459253352425L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityRowsItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RowsItem");
        // Property ids 1 to 19 all appear. attr, declared between fullname and config, holds the
        // last id, 19.
        entityBuilder.id(14, 1338697402261445631L).lastPropertyId(19, 2094809996472548688L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 1641560621780614444L).flags(PropertyFlags.ID);
        // publishSuccess and selected are NOT_NULL Bools, so a missing value is stored as a plain
        // boolean rather than null.
        entityBuilder.property("publishSuccess", PropertyType.Bool).id(2, 891394039030939333L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("groupid", PropertyType.String).id(3, 7749109154688977933L);
        entityBuilder.property("layername", PropertyType.String).id(4, 7563539014388915987L);
        entityBuilder.property("groupname", PropertyType.String).id(5, 8598965586281366039L);
        entityBuilder.property("fullextent", PropertyType.String).id(6, 4336459474592960032L);
        entityBuilder.property("spotidfield", PropertyType.String).id(7, 3862943441343333044L);
        entityBuilder.property("layertype", PropertyType.Int).id(8, 4576174323596215321L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("layerid", PropertyType.String).id(9, 1988953101543217308L);
        entityBuilder.property("form", PropertyType.String).id(10, 3230873601202322918L);
        // configId is a NOT_NULL Int, kept apart from the String property config declared below
        // it.
        entityBuilder.property("configId", PropertyType.Int).id(11, 5308221011785395726L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geomtype", PropertyType.String).id(12, 4155341373199937693L);
        entityBuilder.property("fullname", PropertyType.String).id(13, 3825230320733614904L);
        entityBuilder.property("attr", PropertyType.String).id(19, 2094809996472548688L);
        entityBuilder.property("config", PropertyType.String).id(14, 72942248693415151L);
        entityBuilder.property("uploadtime", PropertyType.String).id(15, 6704900629538414830L);
        entityBuilder.property("username", PropertyType.String).id(16, 433289231988805654L);
        entityBuilder.property("selected", PropertyType.Bool).id(17, 2428910399578901942L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("fullextentBean", PropertyType.String).id(18, 1843106403282938969L);
        entityBuilder.entityDone();
    }

    private static void buildEntitySaveLogin(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SaveLogin");
        // The three properties take ids 1 to 3, and the last property id 3 belongs to savePwd.
        entityBuilder.id(17, 3683269147124238738L).lastPropertyId(3, 8032743135332821971L);
        entityBuilder.flags(1);
        // The key uses the same raw flag value 129 as Feature and OfflineMapBean.
        entityBuilder.property("id", PropertyType.Long).id(1, 2484216123755043909L).flags(129);
        entityBuilder.property("saveUser", PropertyType.String).id(2, 5066677904425707390L);
        entityBuilder.property("savePwd", PropertyType.String).id(3, 8032743135332821971L);
        entityBuilder.entityDone();
    }

    private static void buildEntityTbDiaoHui(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TbDiaoHui");
        // Properties are declared in an order unrelated to their ids, which still cover 1 through
        // 27 with no gap. The last id 27 belongs to filestime, and the ID-flagged id property,
        // declared last, holds id 10.
        entityBuilder.id(10, 2168613604365880975L).lastPropertyId(27, 1012424862885551912L);
        entityBuilder.flags(1);
        entityBuilder.property("operatorGeometry", PropertyType.String).id(1, 1797822214562485609L);
        entityBuilder.property("filesinfo", PropertyType.String).id(2, 5145725949402088946L);
        entityBuilder.property("filestime", PropertyType.String).id(27, 1012424862885551912L);
        entityBuilder.property("groupid", PropertyType.String).id(3, 8384317054761647401L);
        entityBuilder.property("name", PropertyType.String).id(4, 7203550271016015801L);
        entityBuilder.property("description", PropertyType.String).id(5, 6369769714687088591L);
        entityBuilder.property("geometry", PropertyType.String).id(6, 1722320677619889152L);
        entityBuilder.property("location", PropertyType.String).id(7, 4751022740112869270L);
        entityBuilder.property("media", PropertyType.String).id(8, 761960172895334355L);
        entityBuilder.property("type", PropertyType.String).id(9, 388542484568540300L);
        entityBuilder.property("groupName", PropertyType.String).id(20, 5617494751677151296L);
        entityBuilder.property("userid", PropertyType.String).id(24, 1674682112222155335L);
        entityBuilder.property("params", PropertyType.String).id(19, 2614926804616068213L);
        // checked, distance, favorite, collected and isGroup are this entity's NOT_NULL values;
        // distance is the only Double property in the whole model.
        entityBuilder.property("checked", PropertyType.Bool).id(26, 310279711296056295L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("distance", PropertyType.Double).id(25, 4143406890313780611L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("formItems1", PropertyType.String).id(23, 828042140388728539L);
        entityBuilder.property("fileParamsMap", PropertyType.String).id(14, 2192858816450821902L);
        entityBuilder.property("media_type", PropertyType.String).id(15, 186080211631563442L);
        entityBuilder.property("spot_id", PropertyType.String).id(11, 2890393446981843230L);
        entityBuilder.property("layer_id", PropertyType.String).id(12, 4776647898434873746L);
        entityBuilder.property("filename", PropertyType.String).id(16, 5558019267729510495L);
        entityBuilder.property("operator", PropertyType.String).id(17, 8030183761100610281L);
        entityBuilder.property("createdAt", PropertyType.String).id(18, 8126643927387564210L);
        entityBuilder.property("favorite", PropertyType.Bool).id(21, 7919595685567779261L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("collected", PropertyType.Bool).id(22, 3468392985953922427L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isGroup", PropertyType.Bool).id(13, 5931601826807558035L).flags(PropertyFlags.NOT_NULL);
        // The key is declared after every other property; since properties are matched by id and
        // uid, its position in this list does not change the stored layout.
        entityBuilder.property("id", PropertyType.Long).id(10, 3994249026650607258L).flags(PropertyFlags.ID);
        entityBuilder.entityDone();
    }

    private static void buildEntityTeamerBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TeamerBean");
        // groupId, declared before type, holds the last property id 8; ids 1 to 8 are all used, so
        // a new property would take 9.
        entityBuilder.id(16, 7731167198050409582L).lastPropertyId(8, 7843894838323149901L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 334305025931631843L).flags(PropertyFlags.ID);
        entityBuilder.property("username", PropertyType.String).id(2, 881930032590250534L);
        entityBuilder.property("fullname", PropertyType.String).id(3, 6557232645939055864L);
        entityBuilder.property("userid", PropertyType.String).id(4, 609382463223376589L);
        entityBuilder.property("cellphone", PropertyType.String).id(5, 1291638789282205515L);
        entityBuilder.property("img", PropertyType.String).id(6, 7447280874480710851L);
        entityBuilder.property("groupId", PropertyType.String).id(8, 7843894838323149901L);
        // type is a NOT_NULL Int, while every other non-key property of this entity is a String.
        entityBuilder.property("type", PropertyType.Int).id(7, 7058396083715306678L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityUser(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("User");
        // The last property id 24 belongs to the String property id. Ids 7 and 18 appear nowhere
        // in this entity, and new properties start at 25, so those two ids stay unused.
        entityBuilder.id(11, 8717323609994426949L).lastPropertyId(24, 8676700040422009330L);
        entityBuilder.flags(1);
        entityBuilder.property("address", PropertyType.String).id(1, 6237659846165639463L);
        entityBuilder.property("cellphone", PropertyType.String).id(2, 3614187663748916607L);
        entityBuilder.property("email", PropertyType.String).id(3, 5716424520541608527L);
        entityBuilder.property("enableFace", PropertyType.String).id(4, 5760525320121636422L);
        entityBuilder.property("fax", PropertyType.String).id(5, 783330815847972754L);
        entityBuilder.property("fullname", PropertyType.String).id(6, 1302205768745067542L);
        entityBuilder.property("id", PropertyType.String).id(24, 8676700040422009330L);
        // The ID-flagged Long key is uID with property id 23, separate from the String property id
        // declared above it.
        entityBuilder.property("uID", PropertyType.Long).id(23, 9023043214884092212L).flags(PropertyFlags.ID);
        entityBuilder.property("idcard", PropertyType.String).id(8, 2101614722475555496L);
        entityBuilder.property("org", PropertyType.String).id(9, 674776221777297877L);
        entityBuilder.property("postcode", PropertyType.String).id(10, 6759032653233173070L);
        entityBuilder.property("received", PropertyType.String).id(11, 5848114669801063703L);
        // status and type are NOT_NULL Ints, like the Bools identityAuth and isVip below.
        entityBuilder.property("status", PropertyType.Int).id(12, 9156868125191281045L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("tellphone", PropertyType.String).id(13, 4852841895810495511L);
        entityBuilder.property("type", PropertyType.Int).id(14, 1009666607651464778L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("username", PropertyType.String).id(15, 2820725897111903644L);
        entityBuilder.property("identityAuth", PropertyType.Bool).id(16, 335667855313800243L).flags(PropertyFlags.NOT_NULL);
        // isVip is a NOT_NULL Bool, while vip, further down, is a separate String property with id
        // 22.
        entityBuilder.property("isVip", PropertyType.Bool).id(20, 8267464744527882055L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("regdate", PropertyType.String).id(17, 7015015387720216609L);
        entityBuilder.property("role", PropertyType.String).id(21, 6695295246754937444L);
        entityBuilder.property("pan", PropertyType.String).id(19, 216645189548775856L);
        entityBuilder.property("vip", PropertyType.String).id(22, 7782220307998723085L);
        entityBuilder.entityDone();
    }

}
