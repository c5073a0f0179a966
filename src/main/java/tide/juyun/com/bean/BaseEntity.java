package tide.juyun.com.bean;

/**
 * description : 实体内部类接口对象
 */
public interface BaseEntity {

}
