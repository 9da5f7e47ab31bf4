/*
 * Registers the app's own layout mapper, so every binding lookup goes through one merged mapper.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil looks up by this name (the data-binding compiler would write it):
 * it hands the app's layouts (activity_launcher, activity_payment) to app.databinding.AppDataBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.databinding.AppDataBinderMapper());
  }
}
