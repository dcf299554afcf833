/*
 * Converts an account-layer user profile into a database user entity through one static method, so
 * it holds no state and needs no instance or call order.
 */
package cn.norvavio.pdf.share.account;

import cn.norvavio.pdf.share.database.entity.user.UserEntity;

public class UserEntityMapper {

    /**
     * Copies every profile field one-to-one into a new entity. A null profile yields null, so
     * callers must handle a missing entity.
     */
    public static UserEntity toUserEntity(UserProfile userProfile) {
        if (userProfile == null) {
            return null;
        }
        // A fresh entity is built on each call, so two calls never return the same object.
        UserEntity userEntity = new UserEntity();
        // The setters follow field names alphabetically; none reads another, so their order can
        // change freely.
        userEntity.setAccount(userProfile.getAccount());
        userEntity.setAddress(userProfile.getAddress());
        userEntity.setCity(userProfile.getCity());
        userEntity.setCompanyid(userProfile.getCompanyid());
        userEntity.setCountry(userProfile.getCountry());
        userEntity.setDepartmentid(userProfile.getDepartmentid());
        userEntity.setEmail(userProfile.getEmail());
        userEntity.setFirstname(userProfile.getFirstname());
        userEntity.setLastname(userProfile.getLastname());
        userEntity.setNickname(userProfile.getNickname());
        userEntity.setPhoneNumber(userProfile.getPhoneNumber());
        userEntity.setPic(userProfile.getPic());
        userEntity.setPostal(userProfile.getPostal());
        userEntity.setProvince(userProfile.getProvince());
        userEntity.setRegregion(userProfile.getRegregion());
        userEntity.setRegtime(userProfile.getRegtime());
        userEntity.setResult(userProfile.getResult());
        userEntity.setSex(userProfile.getSex());
        userEntity.setStatus(userProfile.getStatus());
        // The id is passed through unchanged, since nothing here generates or checks it.
        userEntity.setUserid(userProfile.getUserid());

        return userEntity;
    }
}
